/*
 * A bottom sheet that lets the user choose up to MAXNUMBER images from the device gallery, the
 * camera or the system picker, and hands the chosen paths back as a fragment result. Once storage
 * permission is granted, init creates the two lists, loadAllImages fills imageList from
 * MediaStore, setImageList binds the grid and puts the two action tiles at positions 0 and 1, and
 * setSelectedImageList binds the horizontal strip. Both adapters share imageList and
 * selectedImageList. Selecting flags an ImageModel and prepends its path to selectedImageList,
 * while camera and picker results go through addImage, which inserts at position 2 just after the
 * tiles. The done button posts selectedImageList under REQUEST_KEY_SUBMITOFFER and dismisses.
 */
package com.galveto.offers.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.galveto.offers.R
import com.galveto.offers.app.BaseBottomFragment
import com.galveto.offers.imagesellector.ImageAdapter
import com.galveto.offers.imagesellector.ImageModel
import com.galveto.offers.imagesellector.SelectedImageAdapter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SellectImage_sheet : BaseBottomFragment(R.layout.fragment_sellect_image, false, false) {
    override var Title: Int = R.string.sellectPicture

   override fun dismiss() {
        super.dismiss()
    }
    companion object {
        val REQUEST_IMAGE_CAPTURE = 1
        val PICK_IMAGES = 2
        val STORAGE_PERMISSION = 100
        /**
         * Key under which the done button posts a bundle whose "data" entry is selectedImageList.
         */
        var REQUEST_KEY_SUBMITOFFER = "REQUEST_KEY_SUBMITOFFER"
        var REQUEST_KEY_SUBMITOFFERDone =  "REQUEST_KEY_SUBMITOFFERDone"
    }

private val Croping:Boolean = true
    /**
     * Registered as a property initializer so it exists before the fragment is created, as
     * registerForActivityResult requires. On RESULT_OK it adds the path that takePicture stored
     * just before launching, which carries a "file:" prefix.
     */
    var startForResultREQUEST_IMAGE_CAPTURE = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result?.resultCode == AppCompatActivity.RESULT_OK) {
            if (mCurrentPhotoPath != null) {
                addImage(mCurrentPhotoPath)
                requireView().findViewById<MaterialButton>(R.id.done).text = "${getString(R.string.done)}(${selectedImageList?.size.toString()}) images"
            }
        }
    }

    /**
     * A multi-selection arrives in clipData and a single pick in data. Each Uri is resolved and
     * added through getImageFilePath.
     */
    var startForResultPICK_IMAGES = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result?.resultCode == AppCompatActivity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null && data.clipData != null) {
                val mClipData = data.clipData
                var x = 0
                while (x < mClipData!!.itemCount) {
                    val item = mClipData.getItemAt(x)
                    val uri = item.uri
                    getImageFilePath(uri)
                    x++
                }
            } else if (data != null && data.data != null) {
                val uri = data.data
                getImageFilePath(uri)
            }
        }
    }

    var imageRecyclerView: RecyclerView? = null
    var selectedImageRecyclerView: RecyclerView? = null
    /**
     * Kept newest-first, since every add inserts at index 0, and nullable because addImage accepts
     * a null path.
     */
    var selectedImageList: ArrayList<String?>? = null

    var imageList: ArrayList<ImageModel>? = null
    var selectedImageAdapter: SelectedImageAdapter? = null
    var imageAdapter: ImageAdapter? = null
    /**
     * Parallel to title: setImagePickerList reads title at the same index as each icon, so both
     * arrays need the same length.
     */
    var resImg = intArrayOf(R.drawable.ic_camera_white_30dp, R.drawable.ic_folder_white_30dp)
    var title = arrayOf("Camera", "Folder")
    /**
     * Only the DATA column is read, both when listing the gallery and when resolving picker Uris.
     */
    var projection = arrayOf(MediaStore.Images.Media.DATA)
    var mCurrentPhotoPath: String? = null
    var MAXNUMBER =6

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With an arguments bundle that lacks the key, the limit becomes 1. With no bundle at all
        // it stays 6.
        arguments?.let { MAXNUMBER = it.getInt("MAXNUMBER",1) }
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.sellectPicture)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(getColor(R.color.white))
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }
        askForStoragePermission()
    }

    /**
     * On grant it runs the same build sequence as the already-granted branch below. On denial it
     * shows a persistent snackbar whose action closes the sheet.
     */
    val requestStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                init()
                // loadAllImages clears imageList and refills it from MediaStore. init must run
                // first so the list exists, and setImageList after it so the tiles are inserted
                // into the filled list.
                loadAllImages()
                setImageList()
                setSelectedImageList()            } else {
                actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.really_Need_Permission, R.string.ok) { dismiss() }
            }
        }
   /**
    * There are three outcomes: already granted builds the lists at once, a rationale case shows
    * the dismissing snackbar without asking, and otherwise the system request is launched.
    */
   private fun askForStoragePermission() {
       if (ContextCompat.checkSelfPermission(
               requireActivity(),
               Manifest.permission.WRITE_EXTERNAL_STORAGE
           ) ==
           PackageManager.PERMISSION_GRANTED
       ) {
           init()
           // loadAllImages reloads imageList, and the order matters as in the granted callback
           // above.
           loadAllImages()
           setImageList()
           setSelectedImageList()
       } else {
           if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
               actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.really_Need_Permission, R.string.ok) { dismiss() }
           } else {
               requestStoragePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
           }
       }
   }

    override fun onStart() {
        super.onStart()
    }
    /**
     * Creates fresh empty lists, so calling it again drops any current selection. It must run
     * before the load and bind steps, which all dereference these fields with !!.
     */
    fun init() {
        imageRecyclerView =
            requireView().findViewById(R.id.recycler_view)
        selectedImageRecyclerView =
            requireView().findViewById(R.id.selected_recycler_view)
        selectedImageList = ArrayList()
        imageList = ArrayList()
        requireView().findViewById<MaterialButton>(R.id.done)?.setOnClickListener {
            setFragmentResult(REQUEST_KEY_SUBMITOFFER, bundleOf("data" to selectedImageList))

            dismiss()
        }

    }




    /**
     * Binds a three-column grid to imageList. Taps toggle selection, and the camera and folder
     * callbacks start the capture and picker flows.
     */
    fun setImageList() {
        imageRecyclerView!!.layoutManager = GridLayoutManager(requireActivity(), 3)
        imageAdapter = ImageAdapter(requireActivity(), imageList)
        imageRecyclerView!!.adapter = imageAdapter
        imageAdapter!!.setOnItemClickListener(object : ImageAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, adaper: ImageAdapter?) {
                if (!imageList!![position].isSelected) {
                    // Taps are refused once the selection count reaches MAXNUMBER. The tile is left
                    // unselected and redrawn.
                    if (selectedImageList!=null&&selectedImageList!!.size >= MAXNUMBER) {
                        imageList!![position].isSelected = false
                        adaper!!.notifyDataSetChanged()
                    } else {
                        selectImage(position)
                    }
                } else {
                    unSelectImage(position)
                }
            }

            override fun OnClickCamera() {
                // Camera permission is checked through TedPermission. A denial shows a snackbar
                // whose action calls OnClickCamera again, which repeats the check.
                TedPermission.with(activity)
                    .setPermissionListener(object : PermissionListener

                    {
                        override fun onPermissionGranted()
                        {
                            takePicture()
                        }

                        override fun onPermissionDenied(deniedPermissions: List<String?>?)
                        {
                           actionSnackbar(Snackbar.LENGTH_LONG, R.string.PleaseenableCamPermttion, R.string.enable) {
                               OnClickCamera()
                           }
                        }
                    }

                )
                    .setDeniedMessage(R.string.really_Need_Permission)
                    .setPermissions(Manifest.permission.CAMERA)
                    .check()

            }
            override fun OnClickFolder() {
                pickImages()
            }


        })

        // Runs last because setImagePickerList calls notifyDataSetChanged on imageAdapter, which
        // is assigned above.
        setImagePickerList()
    }

    /**
     * The strip holds the same selectedImageList instance, so the notifyDataSetChanged calls after
     * each mutation are enough to refresh it.
     */
    fun setSelectedImageList() {
        val layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        selectedImageRecyclerView!!.layoutManager = layoutManager
        selectedImageAdapter = SelectedImageAdapter(requireActivity(), selectedImageList)
        selectedImageRecyclerView!!.adapter = selectedImageAdapter
    }
    /**
     * Builds one ImageModel per icon/title pair and carries an icon instead of an image path.
     */
    fun setImagePickerList() {

        var pos = 0
        for (res in resImg) {
            val imagePicker = ImageModel()
            imagePicker.resImg = res
            imagePicker.title = title[pos]
            // Tiles go to positions 0 and 1, ahead of gallery images. This must follow loadAllImages,
            // which would otherwise clear them.
            imageList!!.add(pos, imagePicker)
            pos++
        }
        imageAdapter!!.notifyDataSetChanged()
    }

    /**
     * Runs the query. Each call clears imageList, including any Camera/Folder tiles already
     * inserted.
     */
    @SuppressLint("Range")
    fun loadAllImages() {
        imageList!!.clear()
        // Queries every external image with no filter or sort order, keeping only rows whose DATA
        // is non-null.
        val cursor: Cursor? = this@SellectImage_sheet.activity?.contentResolver?.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null
        )
        while (cursor!!.moveToNext()) {
            val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            if (imagePath != null) {
                val imageModel = ImageModel()
                imageModel.image = imagePath
                imageList!!.add(imageModel)
            }
        }
        cursor.close()
    }

    /**
     * Creates the output target, remembers its path for the result callback, and passes its Uri as
     * EXTRA_OUTPUT so the camera writes the photo there.
     */
    fun takePicture() {
        StrictMode.setVmPolicy(VmPolicy.Builder().build())


        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file: PicFile = getPhotoFileUri()
        mCurrentPhotoPath = "file:" + file.path
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, file.uri)
            captureIntent.resolveActivity(requireActivity().packageManager)
            startForResultREQUEST_IMAGE_CAPTURE.launch(captureIntent)


    }

    /**
     * Pairs the Uri given to the camera with the path that gets recorded as the selection.
     */
    class PicFile(
        val uri: Uri?,
        val path: String?
    )

    fun pickImages() {

        val mIntent = Intent(Intent.ACTION_GET_CONTENT)
        mIntent.type = "image/*"
        mIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startForResultPICK_IMAGES.launch(mIntent)

    }

    /**
     * If the tapped path is already selected this acts as a toggle and unselects it. Otherwise it
     * flags the tile, prepends the path and relabels the button, so three selections read as the
     * done string followed by "(3) images".
     */
    fun selectImage(index: Int) {
        if (!selectedImageList!!.contains(imageList!![index].image)) {
            imageList!![index].isSelected = true
            selectedImageList!!.add(0, imageList!![index].image)
            selectedImageAdapter!!.notifyDataSetChanged()
            imageAdapter!!.notifyDataSetChanged()
            requireView().findViewById<MaterialButton>(R.id.done).text = "${getString(R.string.done)}(${selectedImageList?.size.toString()}) images"

        } else {
            unSelectImage(index)
        }
    }

    /**
     * Each pass of the outer loop removes at most one entry equal to the tile's path
     * (case-sensitive), so a list of n entries can shed up to n duplicate copies. The tile's flag
     * is then cleared and both views refresh.
     */
    fun unSelectImage(index: Int) {
        for (i in selectedImageList!!.indices) {
            if (imageList!![index].image != null) {
                val selectUri = selectedImageList!!.filter { p: String? -> p.equals(imageList!![index].image) }
                if (selectUri.isNotEmpty()) {
                    selectedImageList!!.remove(selectUri[0])
                    selectedImageAdapter!!.notifyDataSetChanged()
                    requireView().findViewById<MaterialButton>(R.id.done).text = "${getString(R.string.done)}(${selectedImageList?.size.toString()}) images"

                }
                requireView().findViewById<MaterialButton>(R.id.done).text = "${getString(R.string.done)}(${selectedImageList?.size.toString()}) images"

                imageList!![index].isSelected = false
                imageAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * The name follows yyyyMMdd_HHmmss, giving IMG_<date>_<time>.jpg.
     */
    private fun getPhotoFileUri(): PicFile {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_${timeStamp}.jpg"
        val file_uri: Uri?
        val file_path: String

        // On Q and later a MediaStore row is inserted under DCIM/Offer_Swiper/ and its content Uri
        // is returned, while the path is built separately for the same folder. insert can return
        // null, which is why file_uri is nullable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = requireContext().contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Offer_Swiper/")
            }
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            val image = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/Offer_Swiper/$imageFileName")
            file_uri = imageUri
            file_path = image.path
        } else {
            val file = File.createTempFile(
                "IMG_${timeStamp}.jpg",
                ".jpg",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            )
            file_uri = Uri.fromFile(file)
            file_path = file.absolutePath
        }
        return PicFile(file_uri, file_path)
    }

    /**
     * For each row the DATA path is used if present, and the Uri string otherwise. Every path goes
     * to checkImage, then the button label is refreshed. A null cursor adds nothing.
     */
    @SuppressLint("Range")
    fun getImageFilePath(uri: Uri?) {
        val cursor: Cursor? = this@SellectImage_sheet.activity?.contentResolver?.query(
            uri!!,
            projection, null, null, null
        )
        if (cursor != null) {

            while (cursor.moveToNext()) {
                var imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                if (imagePath != null) {
                    checkImage(imagePath)
                } else {
                    imagePath = uri.toString()
                    checkImage(imagePath)
                }
            }
            requireView().findViewById<MaterialButton>(R.id.done).text = "${getString(R.string.done)}(${selectedImageList?.size.toString()}) images"
            cursor.close()
        }
    }

    /**
     * Paths already selected are ignored. Otherwise any grid entry with the same path, compared
     * case-insensitively, is removed so the image is not listed twice, and the path is re-added as
     * a selected entry.
     */
    fun checkImage(imagePath: String?) {
        if (!selectedImageList!!.contains(imagePath)) {
            // walk backwards so a removal doesn't shift the indices still to visit
            for (i in imageList!!.indices.reversed()) {
                if (imageList!![i].image != null) if (imageList!![i].image.equals(
                        imagePath,
                        ignoreCase = true
                    )
                ) {
                    imageList!!.removeAt(i)
                }
            }
            addImage(imagePath)
        }
    }

    /**
     * Inserts at index 2, behind the two action tiles, so imageList must already hold at least two
     * items or add throws IndexOutOfBoundsException. The button label is left to the callers.
     */
    fun addImage(imagePath: String?) {
        val imageModel = ImageModel()
        imageModel.image = imagePath
        imageModel.isSelected = true
        imageList!!.add(2, imageModel)
        selectedImageList!!.add(0, imagePath)
        selectedImageAdapter!!.notifyDataSetChanged()
        imageAdapter!!.notifyDataSetChanged()
    }

}
