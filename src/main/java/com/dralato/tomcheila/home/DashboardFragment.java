/*
 * Hosts two pages, home and charity feed, in a CustomViewPager with paging turned off via
 * setPagingEnabled(false), and uses two text tabs to switch between them. Each tab click calls
 * setCurrentItem for its page, shows its own underline view, hides the other and swaps the text
 * colors. MyPager builds a new HomeFragment for position 0 and a new FeedFragment for position 1.
 */
package com.dralato.tomcheila.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralato.tomcheila.R;
import com.dralato.tomcheila.updated.FeedFragment;
import com.dralato.tomcheila.util.CustomViewPager;

public class DashboardFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        setUpViews(view);
        return view;
    }

    private void setUpViews(View view) {
        final CustomViewPager vp = (CustomViewPager) view.findViewById(R.id.vp);
        // The child fragment manager nests the page fragments in this fragment's lifecycle.
        vp.setAdapter(new MyPager(getChildFragmentManager()));
        // With only two pages, a limit of 2 keeps both alive once created, so switching tabs does
        // not rebuild them.
        vp.setOffscreenPageLimit(2);

        final TextView tvHome = (TextView) view.findViewById(R.id.tv_home);
        final TextView tvFeed = (TextView) view.findViewById(R.id.tv_feed);
        final View feedSelected = view.findViewById(R.id.feed_selected);
        final View homeSelected = view.findViewById(R.id.home_selected);

        vp.setPagingEnabled(false);

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(0);
                homeSelected.setVisibility(View.VISIBLE);
                feedSelected.setVisibility(View.GONE);
                // The selected tab gets login_edt_user_password_color and the other list_divider;
                // the feed listener applies the reverse.
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_edt_user_password_color));
                tvFeed.setTextColor(ContextCompat.getColor(getActivity(), R.color.list_divider));
            }
        });

        tvFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vp.setCurrentItem(1);
                homeSelected.setVisibility(View.GONE);
                feedSelected.setVisibility(View.VISIBLE);
                tvHome.setTextColor(ContextCompat.getColor(getActivity(), R.color.list_divider));
                tvFeed.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_edt_user_password_color));
            }
        });
    }

    private class MyPager extends FragmentStatePagerAdapter {

        public MyPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 occur because getCount returns 2; the adapter calls this only
            // when it needs a new page instance.
            return position == 0 ? new HomeFragment() : new FeedFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Home" : "Charity Feed";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
