/*
 * Supplies one page per URL to a ViewPager, inflating image_row and loading the image with
 * Picasso, resized to 512 by 512 and center-cropped. The string "--empty--", in any letter case,
 * marks a page with no image, and that page's progress bar is hidden. An empty string also loads
 * nothing but leaves the progress bar visible. Pages are added to and removed from the container
 * by the pager callbacks below.
 */
package follow.circle.livegps.circle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import follow.circle.livegps.circle.R;

import java.util.List;

/**
 * Pages images from a URL list. Each constructor call replaces the static list, but every
 * instance pages the list it was constructed with.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    public static List<String> imageUrlList;
    private List<String> mImageUrlList;

    public ViewPagerAdapter(List<String> imageUrlList, Context mContext) {
        ViewPagerAdapter.imageUrlList = imageUrlList;
        this.mImageUrlList = imageUrlList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Counts the instance's own list, not the static one.
        return mImageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root itself, cast to RelativeLayout, so image_row's root
        // must be a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    @Override
    @SuppressLint("WrongConstant")
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.image_row, container, false);
        ImageView profileimage = (ImageView) view.findViewById(R.id.profileimage);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progessbar);

        // A page is a placeholder only when its URL equals "--empty--" ignoring case.
        if(mImageUrlList.get(position).compareToIgnoreCase("--empty--") != 0){

            if(mImageUrlList.get(position).compareToIgnoreCase("") != 0){
                // Picasso loads asynchronously, so the view is added before the image arrives.
                Picasso.with(mContext).load(mImageUrlList.get(position)).resize(512,512).centerCrop().into(profileimage);
            }

            container.addView(view);

        }
        else {
            progressBar.setVisibility(View.GONE);
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added and returned.
        container.removeView((RelativeLayout) object);
    }
}
