/*
 * Downloads the file for one ad and orientation into the app's private storage. performRequest
 * fills the config's download URL template with the publisher id, ad id, device type and
 * orientation, then fetches it with GET. On a 200 response, writeAd copies the body to a temporary
 * file and renames it to its final name. Both ad and orientation must be set before the request
 * runs.
 */
package com.purplebrain.adbuddiz.sdk.request;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.config.Orientation;
import com.purplebrain.adbuddiz.sdk.display.device.DeviceType;
import com.purplebrain.adbuddiz.sdk.device.ScreenSize;
import com.purplebrain.adbuddiz.sdk.display.AdFileHelper;
import com.purplebrain.adbuddiz.sdk.display.AdLogger;
import com.purplebrain.adbuddiz.sdk.display.AdSettings;
import com.purplebrain.adbuddiz.sdk.display.StreamUtils;
import com.purplebrain.adbuddiz.sdk.display.TemplateUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdDownloadRequest extends Request {
  private AdEntry ad;
  private Orientation orientation;

  @Override
  protected final void performRequest() throws RequestException, IOException {
    HttpURLConnection connection = null;
    try {
      long adId = ad.adId;
      Orientation orientation = this.orientation;
      String baseUrlTemplate = AdSettings.getInstance().getConfig().downloadAdBaseUrl;
      // Placeholders are replaced one at a time. With publisher id 42 and ad id 7, the template
      // base/{pi}/{ai} becomes base/42/{ai}, then base/42/7.
      String withPublisherId = TemplateUtils.replace(baseUrlTemplate, "{pi}", Long.toString(AdSettings.getInstance().getConfig().publisherId));
      String withAdId = TemplateUtils.replace(withPublisherId, "{ai}", Long.toString(adId));
      boolean largeScreen = ScreenSize.isLargeScreen(AdBuddizInstance.getInstance().getContext());
      // Large screens ask for the tablet variant and all other screens for the phone variant.
      String adTypeValue = largeScreen ? DeviceType.TABLET.getValue() : DeviceType.PHONE.getValue();
      String withAdType = TemplateUtils.replace(withAdId, "{at}", adTypeValue);
      String url = TemplateUtils.replace(withAdType, "{o}", orientation.name());
      connection = Request.openConnection(new URL(url), "GET");
      int responseCode = connection.getResponseCode();
      // Codes other than 200 and 5xx, such as 404, leave no file and raise no error.
      if (responseCode == 200) {
        writeAd(AdBuddizInstance.getInstance().getContext(), connection.getInputStream(), ad, orientation);
      } else if (responseCode >= 500) {
        throw new RequestException("Server Error : " + responseCode);
      }
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private void writeAd(Context applicationContext, InputStream inputStream, AdEntry ad, Orientation orientation) {
    try {
      // MODE_PRIVATE replaces any earlier temporary file of the same name.
      OutputStream outputStream = applicationContext.openFileOutput(AdFileHelper.getTempFileName(ad, orientation) , Context.MODE_PRIVATE);
      try {
        StreamUtils.copy(inputStream, outputStream);
        outputStream.flush();
      } finally {
        outputStream.close();
      }
      // Rename the temporary file to its final name
      File currentFile = applicationContext.getFileStreamPath(AdFileHelper.getTempFileName(ad, orientation));
      File newFile = applicationContext.getFileStreamPath(AdFileHelper.getFinalFileName(ad, orientation));
      // Copying under a temporary name means the final name appears only once the whole body has
      // been written.
      currentFile.renameTo(newFile);
    } catch (IOException e) {
      // If the copy fails, the error is only logged, and the rename is skipped.
      AdLogger.log("writeAd", e);
    }
  }

  public void setAd(AdEntry ad) {
    this.ad = ad;
  }

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }
}
