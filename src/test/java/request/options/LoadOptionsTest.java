/*
 * Checks that the LoadOptions builder gives fixed defaults for unset fields, and that build()
 * returns an object that later builder changes cannot reach.
 */
package request.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import transform.Transformation;

public class LoadOptionsTest {

    @Test
    public void defaultsAreTheDocumentedOnes() {
        LoadOptions options = new LoadOptions.LoadOptionsBuilder().build();
        assertEquals(0, options.getMaxRetries());
        assertFalse(options.isUseCache());
        assertFalse(options.isLazy());
        assertFalse(options.isPrefetch());
        assertEquals(1, options.getTimeoutSeconds());
        assertNull(options.getTransformation());
    }

    @Test
    public void builtOptionsDoNotFollowLaterBuilderChanges() {
        // An empty anonymous Transformation, used only as an identity marker for assertSame.
        Transformation transformation = new Transformation() { };
        LoadOptions.LoadOptionsBuilder builder = new LoadOptions.LoadOptionsBuilder()
                .setMaxRetries(3).setUseCache(true).setLazy(true).setPrefetch(true)
                .setTimeoutSeconds(9).setTransformation(transformation);
        LoadOptions first = builder.build();
        // Changing the builder after build() must leave first untouched. The last assertion shows
        // the builder itself took the new values, including a negative retry count it does not
        // reject.
        builder.setMaxRetries(-1).setUseCache(false).setTimeoutSeconds(0).setTransformation(null);

        assertEquals(3, first.getMaxRetries());
        assertTrue(first.isUseCache());
        assertTrue(first.isLazy());
        assertTrue(first.isPrefetch());
        assertEquals(9, first.getTimeoutSeconds());
        assertSame(transformation, first.getTransformation());
        assertEquals(-1, builder.build().getMaxRetries());
    }
}
