/*
 * Runs PackCompletionTask and SessionStatesCallback directly against a store in a temporary
 * directory. The tests check that they leave state alone when there is nothing to do.
 */
package app.assetpack

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.android.gms.tasks.TaskCompletionSource
import java.nio.file.Files

/** The asset pack tasks that no job reaches, run on their own. */
@RunWith(RobolectricTestRunner::class)
class AssetPackTest {
    @Test
    fun completingAPackLeavesAMissingOrEndedPackAsItIs() {
        val store = SessionsStore(SessionsHolder(Files.createTempDirectory("packs").toFile()))
        // A pack with no record: the task must return without throwing.
        PackCompletionTask(store, "missing", 1, 1L).get()
        // A record already at status 5, with a session file on disk, must come through completion
        // with both the status and the file untouched.
        store.records["failed"] = PackRecord("failed").apply { state.status = 5 }
        val session = store.holder.sessionFile(1, 1L, "failed").apply { parentFile!!.mkdirs(); createNewFile() }
        PackCompletionTask(store, "failed", 1, 1L).get()
        assertEquals(5, store.records["failed"]!!.state.status)
        assertTrue(session.exists())
    }

    @Test
    fun aSessionWithNoPackAddsNoName() {
        val completion = TaskCompletionSource<List<String>>()
        val bundle = Bundle().apply { putStringArrayList("pack_names", arrayListOf()) }
        SessionStatesCallback(AssetPackManager("app"), completion).onGetSessionStates(arrayListOf(bundle))
        // An empty pack_names list yields an empty result, not a failed or missing one.
        assertEquals(emptyList<String>(), completion.task.result)
    }
}
