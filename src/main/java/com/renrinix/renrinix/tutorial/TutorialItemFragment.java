/*
 * One tutorial page showing a single image. newInstance stores the drawable id under "image_id",
 * and onCreateView reads it back and sets it on the image view.
 */
package com.renrinix.renrinix.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrinix.renrinix.R;
import com.renrinix.renrinix.fragments.BaseFragment;

public class TutorialItemFragment extends BaseFragment {
	
	public static TutorialItemFragment newInstance(int imageId) {
		Bundle args = new Bundle();
		args.putInt("image_id", imageId);

		TutorialItemFragment fragment = new TutorialItemFragment();
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_renrinix_tutorial_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		Bundle arguments = getArguments();
		// Without arguments, the image view keeps whatever the layout gives it.
		if (arguments != null) {
			imageView.setImageResource(arguments.getInt("image_id"));			
		}

		return view;
	}
}
