/*
 * Pairs an image's remote url with a local Uri for a picker that shows several picture slots.
 */
package com.galveto.offers.model

import android.net.Uri

class PicMulti {

    var url: String? = null

    var resultUri: Uri? = null

    companion object {

        /**
         * Returns six separate empty entries, so the list starts with six slots whose url and
         * resultUri are both null.
         */
        fun createArray(): ArrayList<PicMulti> {
            val arrayList = ArrayList<PicMulti>()
            arrayList.add(PicMulti())
            arrayList.add(PicMulti())
            arrayList.add(PicMulti())
            arrayList.add(PicMulti())
            arrayList.add(PicMulti())
            arrayList.add(PicMulti())
            return arrayList
        }
    }
}
