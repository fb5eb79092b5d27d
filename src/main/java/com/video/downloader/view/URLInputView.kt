/*
 * Provides a compound URL entry field built from the url_input_view layout: a text field, a clear
 * button and a paste button. The view registers itself as the click handler for both buttons and
 * as a text watcher on the field. Text changes show or hide the clear button and are forwarded to
 * textChangeListener. The paste button only calls pasteClickListener and never touches the text
 * itself. Child views are looked up once by id and then kept in childrenCache.
 */
package com.video.downloader.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.all.social.video.downloader.R

class URLInputView(context: Context, attr: AttributeSet) : ConstraintLayout(context,attr), View.OnClickListener,
    TextWatcher {
    var childrenCache: HashMap<Int, View?>? = null
    init {
        inflate(getContext(), R.layout.url_input_view, this)
        (getCachedView(R.id.btnClearInput))?.setOnClickListener(this)
        (getCachedView(R.id.etInputUrl) as EditText?)?.addTextChangedListener(this)
        (getCachedView(R.id.btnPaste))?.setOnClickListener(this)
    }
    /**
     * A missing key and a stored null both read back as null, so an id that matches no child is
     * searched for again on every call.
     */
    fun getCachedView(id: Int): View? {
        if (childrenCache == null) {
            childrenCache = HashMap()
        }
        var view = childrenCache!![id]
        if (view == null) {
            view = findViewById(id)
            childrenCache!![id] = view
        }
        return view
    }

    /**
     * The clear button is shown only while there is text. The listener receives every change,
     * including the empty string left after clearing.
     */
    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            if (it.isNotEmpty()) {
                getCachedView(R.id.btnClearInput)?.visibility = VISIBLE
            } else {
                getCachedView(R.id.btnClearInput)?.visibility = GONE
            }
            textChangeListener?.invoke(it.toString())
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            when(it.id) {
                // Setting empty text fires afterTextChanged, which hides this button and reports
                // "" to the listener.
                R.id.btnClearInput -> {
                    (getCachedView(R.id.etInputUrl) as EditText?)?.setText("")
                }
                R.id.btnPaste -> {
                    pasteClickListener?.invoke()
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Either listener can also be assigned directly; null turns that callback off.
     */
    var textChangeListener: ((text: String) -> Unit)?  = null
    var pasteClickListener: (() -> Unit)? = null
    fun setOnTextChangeListener(listener: ((text: String) -> Unit)?) {
        textChangeListener = listener
    }

    fun setOnPasteClickListener(listener: (() -> Unit)?) {
        pasteClickListener = listener
    }

    fun getText(): String {
        return (getCachedView(R.id.etInputUrl) as EditText).text.toString()
    }

    fun setText(text: String) {
        (getCachedView(R.id.etInputUrl) as EditText).apply {
            setText(text)
            // Puts the cursor after the last character of the new text.
            setSelection(this.text.length)
        }
    }

    fun setTextColor(@ColorInt color: Int) {
        (getCachedView(R.id.etInputUrl) as EditText).setTextColor(color)
    }
}
