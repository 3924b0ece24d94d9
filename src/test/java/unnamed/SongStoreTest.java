/*
 * Seeds a SongStore built on the application context Robolectric supplies, then checks that
 * category queries return matching raw and display names, that a display name maps back to its raw
 * name, and that deleteAllSongs returns 120 and leaves category "1" empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongStoreTest {

    @Test
    public void queriesByCategoryAndShowNameAndDeleteAll() {
        SongStore store = new SongStore(RuntimeEnvironment.getApplication());
        store.seedSongs();

        List<String> rawNames = store.getSongNamesByCategory("2");
        List<String> showNames = store.getShowNamesByCategory("2");
        assertEquals(17, rawNames.size());
        // The two lists pair up by index, as "apex" and "Apex" at index 0 show, so their lengths
        // must match.
        assertEquals(rawNames.size(), showNames.size());
        assertEquals("apex", rawNames.get(0));
        assertEquals("Apex", showNames.get(0));
        assertTrue(store.getShowNamesByCategory("5").isEmpty());

        assertEquals("applering", store.getRawName("Marimba"));
        assertNull(store.getRawName("No Such Tone"));

        // Integer.valueOf selects assertEquals(Object, Object); a bare 120 beside an Integer
        // result would be ambiguous with the long overload.
        assertEquals(Integer.valueOf(120), store.deleteAllSongs());
        assertTrue(store.getSongNamesByCategory("1").isEmpty());
    }
}
