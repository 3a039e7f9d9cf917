/*
 * Shows an image full-screen in the certify activity's container as a back-stack entry, with a
 * delete button that reports back to the fragment that opened it. show() stores the path in the
 * arguments and the caller as target fragment, then adds itself. onViewCreated reads the path and
 * picks a resource or file source. Tapping the image, pressing back and deleting all pop the back
 * stack. Only delete also calls the target's onActivityResult with RESULT_OK and the request code
 * set in show().
 */
package com.dortefen.certify.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dortefen.certify.R;
import com.dortefen.certify.ui.BaseFragment;
import com.dortefen.certify.util.ImageUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

public class ImagePreviewFragment extends BaseFragment {

    private Button deleteButton;
    private ImageView imageView;

    public ImagePreviewFragment() {
    }

    /**
     * Call this once per instance, before it is added, because setArguments cannot be called on a
     * fragment that is already added.
     */
    public void show(Fragment fragment, String path, View view) {
        Bundle arguments = new Bundle();
        arguments.putString("path", path);
        setArguments(arguments);
        setTargetFragment(fragment, 0x315);
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.add(R.id.activity_certify, this, "image");
        transaction.show(this);
        // The back-stack entry is what lets closePreview remove the fragment with
        // popBackStackImmediate.
        transaction.addToBackStack("image");
        transaction.commit();
    }

    @Override
    public boolean handleBackPressed() {
        closePreview();
        return true;
    }

    public void closePreview() {
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.certify_fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.img_thumb);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The preview closes first, then the target is told. The data is null, so the
                // target only learns from the request code that delete was chosen.
                closePreview();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
        });
        String path = getArguments().getString("path");
        if (path.startsWith("drawable:///")) {
            int resId = Integer.parseInt(path.replace("drawable:///", ""));
            imageView.setImageResource(resId);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            deleteButton.setVisibility(View.GONE);
        } else {
            // Any other path is treated as a file path and decoded by ImageUtils, using the view's
            // current width and height as the target size.
            imageView.setImageBitmap(ImageUtils.decodeBitmap(path, imageView.getWidth(), imageView.getHeight()));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                closePreview();
            }
        });
    }
}
