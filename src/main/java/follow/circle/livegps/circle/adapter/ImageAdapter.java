/*
 * Shows a list of image URLs as rows, fetching each bitmap through the application's shared Volley
 * ImageLoader. Each holder remembers its pending request, so rebinding a recycled row first
 * cancels the old one.
 */
package follow.circle.livegps.circle.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import follow.circle.livegps.circle.R;
import follow.circle.livegps.circle.catchmeapplication.CatchmeApplication;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private List<String> imageUrlList;

    public ImageAdapter(List<String> imageUrlList) {
        this.imageUrlList=imageUrlList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Cancelling stops a slow response for the row's previous URL from arriving after the
        // rebind and overwriting the new image.
        if (holder.imageContainer != null) {
            holder.imageContainer.cancelRequest();
        }
        holder.imageContainer = CatchmeApplication.getInstance().getImageLoader().get(imageUrlList.get(position), new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                response.getBitmap();
                // Volley's ImageLoader may call this at once with a null bitmap when the image is
                // not cached, which clears the row until a later call delivers the loaded bitmap.
                holder.profileimage.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

    }

    @Override
    public int getItemCount() {
        return imageUrlList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView profileimage;
        ImageLoader.ImageContainer imageContainer;


        public MyViewHolder(View itemView) {
            super(itemView);
            profileimage = (ImageView) itemView.findViewById(R.id.profileimage);

        }
    }

}
