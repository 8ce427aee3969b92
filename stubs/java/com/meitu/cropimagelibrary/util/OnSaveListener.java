// Stand-in for the Meitu crop library's OnSaveListener (not served). Not the vendor's code.
package com.meitu.cropimagelibrary.util;

public interface OnSaveListener {

    void onSaveFinished();
}
