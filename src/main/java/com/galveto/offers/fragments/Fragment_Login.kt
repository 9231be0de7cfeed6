/*
 * Login screen that also wires up a profile-picture upload. It reuses BaseFragment's layout, title
 * and view-model plumbing. A launcher registered at construction receives an image-picker result,
 * turns the chosen file into a multipart part, and passes it with the content URI to the login
 * view model's upload call.
 */
package com.galveto.offers.fragments

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.github.dhaval2404.imagepicker.ImagePicker
import com.galveto.offers.R
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.viewmodels.ViewModelLogin
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class Fragment_Login : BaseFragment(R.layout.fragment_login, false, false, ViewModelLogin()) {
    override val CHECKFORDATA: Boolean
        get() = false

    override var onBackPressed: Boolean = false

    override fun setTitle(): Int {
        return R.string.Login
    }

    override fun menuClicked() {
    }

    override fun GPSisOn() {
        super.GPSisOn()
    }

    /**
     * Assigned in init, so it is ready before any caller launches the picker.
     */
    lateinit var stratProfile: ActivityResultLauncher<Intent>

    /**
     * Registration must happen before the fragment is created, which is why it is done at
     * construction and not in a lifecycle callback.
     */
    init {
        // Uploads the image returned by the picker as the profile picture
        stratProfile = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // May be null if the result carries no data.
                val fileUri = result.data?.data
                val filePath = ImagePicker.getFilePath(result.data)

                val file = File(filePath)
                val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
                // Form-data part with the field name as written and an empty filename.
                val fileToUpload: MultipartBody.Part = MultipartBody.Part.createFormData(
                    "any_name_for_the_part"
                    , ""
                    , requestBody
                )

                (getViewModel() as ViewModelLogin).Call_API_UpdatePic(fileToUpload, fileUri)
            }
        }
    }

}
