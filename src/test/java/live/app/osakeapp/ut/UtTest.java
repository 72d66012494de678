/*
 * Checks Ut's two string helpers on plain JVM code: case-insensitive masking of locked words and
 * blank detection.
 */
package live.app.osakeapp.ut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import live.app.osakeapp.girlvideo.modulcomment.CommentModel;
import org.junit.Test;

public class UtTest {

    @Test
    public void preventWordMasksEachLockedWordIgnoringCase() {
        List<CommentModel> locks = new ArrayList<CommentModel>();
        // The blank lock " " checks that blank entries are skipped; masking it would turn every
        // space into '*'.
        for (String word : new String[]{"spam", " ", "Bad"}) {
            CommentModel lock = new CommentModel();
            lock.setContents(word);
            locks.add(lock);
        }
        assertEquals("**** a *** ****, ***!", Ut.preventWord("Spam a bAD spam, bad!", locks));
    }

    @Test
    public void isNullOrBlank() {
        assertTrue(Ut.isNullOrBlank(null));
        assertTrue(Ut.isNullOrBlank(""));
        // Whitespace-only text counts as blank, while text with any other character does not, even
        // when it is padded.
        assertTrue(Ut.isNullOrBlank(" \t\n"));
        assertFalse(Ut.isNullOrBlank(" a "));
    }
}
