/*
 * Lets the user pick and crop a picture for each of five KYC documents and shows the cropped image
 * in the tapped slot. A tap stores a code from 1111 to 1115 in selImgCode and then opens the
 * cropper activity. When the crop result comes back to onActivityResult, that stored code alone
 * decides which ImageView receives the picture, via AppGlobal.loadImage. Because selImgCode is the
 * only link between the two steps, it must be set before the cropper starts.
 */
package com.torvitia.communication.ui.kycupload

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import com.theartofdev.edmodo.cropper.CropImage

class KYCUploadFragment : BaseFragment(), View.OnClickListener {
    // Code of the document image being picked (1111..1115)
    var selImgCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            selImgCode = savedInstanceState.getInt("selImgCode", selImgCode)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selImgCode", selImgCode)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_kyc_upload, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here because requireView only succeeds once the view has been created.
        init()
    }

    private fun init() {
        requireView().findViewById<ImageView>(R.id.ivPanCard).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAadharCard).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDrivingLicense).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivElectionCard).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivGSTNo).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each document's image maps to its own code; for example, tapping the Aadhar image stores
        // 1112. A view with any other id falls through and does nothing.
        when(v?.id){
            R.id.ivPanCard->selectPic(1111)
            R.id.ivAadharCard->selectPic(1112)
            R.id.ivDrivingLicense->selectPic(1113)
            R.id.ivElectionCard->selectPic(1114)
            R.id.ivGSTNo->selectPic(1115)
        }
    }

    private fun selectPic(selImgCode: Int) {
        this.selImgCode = selImgCode
        // Starting with this fragment as the target sends the crop result back to this fragment's
        // onActivityResult rather than only to the activity.
        CropImage.activity().start(activity!!, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code are ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // The stored code picks the target view; for example, 1113 puts the cropped
                // image's uri into ivDrivingLicense.
                when(selImgCode){
                    1111-> {
                        val resultUri = result.uri.toString()
                        val imageView1 = requireView().findViewById<ImageView>(R.id.ivPanCard)
                        loadImage(resultUri,imageView1)
                    }
                    1112->{
                        val resultUri = result.uri.toString()
                        val imageView1 = requireView().findViewById<ImageView>(R.id.ivAadharCard)
                        loadImage(resultUri,imageView1)
                    }
                    1113->{
                        val resultUri = result.uri.toString()
                        val imageView1 = requireView().findViewById<ImageView>(R.id.ivDrivingLicense)
                        loadImage(resultUri,imageView1)
                    }
                    1114->{
                        val resultUri = result.uri.toString()
                        val imageView1 = requireView().findViewById<ImageView>(R.id.ivElectionCard)
                        loadImage(resultUri,imageView1)
                    }
                    1115->{
                        val resultUri = result.uri.toString()
                        val imageView1 = requireView().findViewById<ImageView>(R.id.ivGSTNo)
                        loadImage(resultUri,imageView1)
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Toast.makeText(activity, "Cropping failed: $error", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * Loading is delegated to AppGlobal.loadImage, which needs the host activity as its context.
     */
    private fun loadImage(url: String, ivImage: ImageView) {
        AppGlobal.loadImage(activity!!, url, ivImage)
    }
}
