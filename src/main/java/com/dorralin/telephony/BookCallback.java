/*
 * Declares callbacks for a book load: start, per-position progress, and the loaded model.
 */
package com.dorralin.telephony;

import com.dravaren.vtbrsdk.model.VTBRBookDataModel;

public interface BookCallback {

    void onLoadStart();

    void onProgress(int position, int progress);

    void onBookLoaded(VTBRBookDataModel bookModel);
}
