/*
 * Parses a source string into a Payload; when that succeeds, it records a tracking event with the
 * payload name and key, starts the image view's own load, and issues a secondary query for the
 * key.
 */
package com.valnezo.sdk.image2;

import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.codec.Payload;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;

import util.text.StringDecoder;

import java.util.HashMap;

public class ImageLoader2
{
  public static void load(final String source, final String key, final DTImageView imageView, int width, int height, final DTOutcomeListener listener)
  {
    Payload payload = Payload.parse(source);
    if (payload != null) {
      final String id = payload.getName();
      HashMap<String, Object> params = new HashMap<>(2);
      
      params.put(StringDecoder.decode(""), id);
      params.put(StringDecoder.decode(""), key);
      
      ValnezoSdkCore.trackEvent(StringDecoder.decode(""), params);
      
      // The request id is taken from the view before load and passed with the view to the
      // secondary query callback.
      final int requestId = imageView.newRequestId();
      imageView.load(id, payload.getText(), key, width, height, listener);

      ValnezoSdkCore.querySecondary(key, new SecondaryQueryCallback
        (imageView, requestId));
    }
  }
}
