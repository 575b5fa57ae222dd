/*
 * Turns a template name, Android context, width and height in dp and a config map into an
 * AdViewHolder, or throws RenderException.
 */
package app.ad;

import android.content.Context;

import com.raldador.templatesdk.ad.api.RenderException;

import java.util.Map;

public interface AdFactory {

  AdViewHolder create(
          String template,
          Context context,
          int widthDp,
          int heightDp,
          Map config
  ) throws RenderException;
}
