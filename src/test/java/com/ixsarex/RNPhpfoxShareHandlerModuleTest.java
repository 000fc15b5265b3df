/*
 * Checks what the module's getData resolves to for different share intents, by comparing the
 * printed form of the result. Shared text becomes its own string, and shared files become their
 * URIs paired with the intent's MIME type. Other actions, and shares missing the expected extra,
 * resolve to null.
 */
package com.ixsarex;

import static com.ixsarex.ShareExample.share;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RNPhpfoxShareHandlerModuleTest {
    /**
     * Used both as the single file and as the first of the two in the multiple share.
     */
    private static final Uri ONE = Uri.parse("content://files/1");

    @Test
    public void sharedTextResolvesToTheText() {
        assertEquals("[{item=Hello, type=text/plain}]", String.valueOf(
                share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hello"))));
    }

    @Test
    public void sharedFilesResolveToTheirUris() {
        assertEquals("[{item=content://files/1, type=image/png}]", String.valueOf(
                share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, ONE))));
        ArrayList<Uri> two = new ArrayList<>(Arrays.asList(ONE, Uri.parse("content://files/2")));
        // A multiple share yields one entry per URI, in list order, and each entry carries the
        // intent's one type.
        assertEquals("[{item=content://files/1, type=*/*}, {item=content://files/2, type=*/*}]", String.valueOf(
                share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, two))));
        // Without setType the entry's type prints as null, so the type is not taken from the
        // content URI.
        assertEquals("[{item=content://files/1, type=null}]", String.valueOf(
                share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, ONE))));
    }

    @Test
    public void unsupportedOrEmptySharesResolveToNull() {
        assertNull(share(new Intent(Intent.ACTION_VIEW).setType("text/plain")));
        assertNull(share(new Intent(Intent.ACTION_SEND).setType("application/pdf")));
        assertNull(share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/mp4")));
        // A send with an image type but no stream extra gives null, not an empty list.
        assertNull(share(new Intent(Intent.ACTION_SEND).setType("image/png")));
    }
}
