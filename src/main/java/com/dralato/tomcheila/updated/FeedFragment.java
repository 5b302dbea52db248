/*
 * Shows a plain list of charity names, filled from one GetPopularCharity request made each time
 * the view is created. The adapter starts empty, and the success callback adds one name per
 * charity in the order of the reply. A status other than 1 or a failed request leaves the list
 * empty; failures are only logged.
 */
package com.dralato.tomcheila.updated;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.rest.model.RecommendedCharityModel;
import com.dralato.tomcheila.retrofit.RetroClient;
import com.dralato.tomcheila.util.Methodlib;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The dashboard's charity feed: the popular charities, by name.
 */
public class FeedFragment extends Fragment {

    /**
     * Created in onCreateView and filled later by the callback. ArrayAdapter.add notifies the list
     * by default, so rows appear as names are added.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        // Each view creation builds a new adapter, so names are not repeated when the page is
        // shown again.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.listFeed)).setAdapter(adapter);
        getPopularCharities();
        return view;
    }

    private void getPopularCharities() {
        // Both numbers are passed to GetPopularCharity unchanged. Unlike the signed-in requests,
        // no RetroClient header fields are set first, so the static values left by the previous
        // request stay in place.
        RetroClient.getServiceApi().GetPopularCharity(1, 22, new Callback<RecommendedCharityModel>() {
            @Override
            public void success(RecommendedCharityModel model, Response response) {
                // A status other than 1 adds nothing and shows no message.
                if (model.getStatus() == 1) {
                    for (RecommendedCharityModel.Response charity : model.getResponse()) {
                        adapter.add(charity.getCharityName());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Methodlib.getLog("FeedFragment", error.toString());
            }
        });
    }
}
