// Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib), which is not served: only the members the
// app calls. An element becomes an object with its attributes as string keys and each child
// element under its tag name (repeated tags become an array); an element with only text becomes
// that string, and text beside attributes or children goes under "content".
package fr.arnaudguyon.xmltojsonlib

import org.json.JSONArray
import org.json.JSONObject
import org.w3c.dom.Element
import org.w3c.dom.Node
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory

class XmlToJson private constructor(private val json: JSONObject?) {

    fun toJson(): JSONObject? = json

    override fun toString(): String = json?.toString() ?: ""

    class Builder(private val xml: String) {
        fun build(): XmlToJson {
            val json = try {
                val factory = DocumentBuilderFactory.newInstance()
                val document = factory.newDocumentBuilder().parse(ByteArrayInputStream(xml.toByteArray(Charsets.UTF_8)))
                val root = document.documentElement
                JSONObject().put(root.tagName, convert(root))
            } catch (e: Exception) {
                null
            }
            return XmlToJson(json)
        }

        private fun convert(element: Element): Any {
            val obj = JSONObject()
            val attributes = element.attributes
            for (i in 0 until attributes.length) {
                val attribute = attributes.item(i)
                obj.put(attribute.nodeName, attribute.nodeValue)
            }
            val text = StringBuilder()
            val children = element.childNodes
            for (i in 0 until children.length) {
                val child = children.item(i)
                when (child.nodeType) {
                    Node.ELEMENT_NODE -> {
                        val value = convert(child as Element)
                        val name = child.tagName
                        when (val existing = obj.opt(name)) {
                            null -> obj.put(name, value)
                            is JSONArray -> existing.put(value)
                            else -> obj.put(name, JSONArray().put(existing).put(value))
                        }
                    }
                    Node.TEXT_NODE, Node.CDATA_SECTION_NODE -> text.append(child.nodeValue)
                }
            }
            val content = text.toString().trim()
            if (obj.length() == 0) {
                return content
            }
            if (content.isNotEmpty()) {
                obj.put("content", content)
            }
            return obj
        }
    }
}
