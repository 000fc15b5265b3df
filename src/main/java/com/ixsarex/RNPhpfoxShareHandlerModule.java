/*
 * Hands the content that another app shared into the current activity, through a send or
 * send-multiple intent, to React Native JavaScript. getData reads the activity's launching intent
 * and checks it with isSupported. It turns each shared text or stream URI into a map with "type"
 * and "item" keys, then resolves the promise with an array of these maps. getName supplies the
 * module's registered name.
 */
package com.ixsarex;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class RNPhpfoxShareHandlerModule extends ReactContextBaseJavaModule {
    /**
     * Kept so getData can reach the content resolver, which reports the MIME type of each shared
     * URI.
     */
    private ReactApplicationContext context;

    public RNPhpfoxShareHandlerModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    /**
     * Resolves null when there is no activity, the intent is unsupported, a single send has no
     * stream, or nothing was collected.
     */
    @ReactMethod
    public void getData(Promise promise) {
        Activity currentActivity;

        currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.resolve(null);
            return;
        }
        Intent intent;

        intent = currentActivity.getIntent();
        if (intent == null || !isSupported(intent)) {
            promise.resolve(null);
            return;
        }

        String action;
        String type;
        WritableMap item;
        Uri uri;
        ContentResolver cr;
        WritableArray result;

        action = intent.getAction();
        type = intent.getType();
        result = Arguments.createArray();
        cr = this.context.getContentResolver();

        if (Intent.ACTION_SEND.equals(action)) {
            item = Arguments.createMap();
            String mimeType = null;
            String fileUri = null;
            // Shared plain text arrives as the text extra itself rather than a URI, so "item"
            // holds the text.
            if ("text/plain".equals(type)) {
                mimeType = type;
                fileUri = intent.getStringExtra(Intent.EXTRA_TEXT);
            } else {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri == null) {
                    promise.resolve(null);
                    return;
                }
                // The resolver's type wins. If it is null, the intent type is used instead: an
                // image URI the resolver cannot type, sent as "image/jpeg", yields "image/jpeg".
                mimeType = cr.getType(uri);
                fileUri = uri.toString();
            }
            item.putString("type", (mimeType != null ? mimeType : type));
            item.putString("item", fileUri);
            result.pushMap(item);
        }

        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // A missing list counts as empty, so the promise then resolves null.
            if (fileUris == null)
                fileUris = new ArrayList<>();

            for (Uri fileUri : fileUris) {
                item = Arguments.createMap();
                String mimeType = cr.getType(fileUri);
                item.putString("type", (mimeType != null ? mimeType : type));
                item.putString("item", fileUri.toString());
                result.pushMap(item);
            }
        }

        // An empty array becomes null, so callers test a single value.
        promise.resolve(result.toArrayList().isEmpty() ? null : result);
    }

    private boolean isSupported(Intent intent) {
        String action, type;
        action = intent.getAction();
        type = intent.getType();
        if (!Intent.ACTION_SEND.equals(action) && !Intent.ACTION_SEND_MULTIPLE.equals(action))
            return false;
        // A send intent without a type is accepted; getData then takes each item's type from the
        // resolver.
        if (type == null)
            return true;
        // Any other type, such as "application/pdf", is rejected.
        return (
            type.startsWith("image/") ||
            type.startsWith("video/") ||
            type.equals("text/plain") ||
            type.equals("*/*")
        );
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks up the module under this name.
        return "RNPhpfoxShareHandlerModule";
    }
}
