/*
 * Shows a vertical list of service packages and acts on a tap according to the text of the
 * package's SMS. Packages are fetched through ApiRequests.loadTokenList when the view is created.
 * They are fetched again, after the adapter is cleared, whenever a non-null event of any type
 * arrives on the default EventBus. The fragment is registered on the bus only between onStart and
 * onStop, so events posted while it is stopped never reach it.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.NetworkUtils;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.smile.studio.libsmilestudio.sms.SmsSender;
import com.valvatia.icom.tvplay.adapter.PacketVASAdapter;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.network.model.ServicePackage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyPackageVASFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private PacketVASAdapter adapter;
    private LinearLayoutManager layoutManager;

    public static BuyPackageVASFragment newInstance() {
        Bundle args = new Bundle();
        BuyPackageVASFragment fragment = new BuyPackageVASFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment object across configuration changes, but the view and the adapter are
        // still rebuilt in onCreateView each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_package_vas, container, false);
        ButterKnife.bind(this, rootView);
        // The adapter starts empty and is filled by loadPackages; the tap handler below checks
        // three cases in order, and the first that matches wins.
        adapter = new PacketVASAdapter(getActivity(), new ArrayList<>(), new PacketVASAdapter.OnPacketClickListener() {
            @Override
            public void onPacketClick(int position, ServicePackage packet) {

                // A "DK" package opens its registration link through a VIEW intent only while the
                // network is up; offline, the same package falls through to the SMS branch below.
                if (NetworkUtils.isConnected(getActivity()) && packet.getPacSms().contains("DK")) {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(packet.getLinkReg()));
                    getActivity().startActivity(viewIntent);
                } else if (packet.getPacSms().contains("DK")) {
                    SmsSender.sendSmsViaIntent(getActivity(), packet.getServiceNumber(), packet.getPacSms());
                } else if (packet.getPacSms().contains("HUY")) {
                    // The token stored under "access_token" is sent together with the package id;
                    // only an error callback is passed, so a success gives the user no feedback
                    // here.
                    String token = PrefUtils.getString(getActivity(), "access_token");
                    ApiRequests.cancelSystemLog(getActivity(), token, packet.getId(), new ApiCallbacks.ErrorCallback() {
                        @Override
                        public void onError(int code, String message) {
                            ToastUtils.show(getActivity(), "" + message);
                        }
                    });
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPackages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Any posted object triggers the reload, and clearing first keeps the fresh list from
        // being added after the old rows.
        if (event != null) {
            adapter.clearPackets();
            loadPackages();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregister in onStop, so onEvent runs only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void loadPackages() {
        ApiRequests.loadTokenList(getActivity(), new ApiCallbacks.ListCallback() {
            @Override
            public void onSuccess(ArrayList<ServicePackage> list) {
                // Empty entries at the start and the end of the list
                list.add(0, new ServicePackage());
                // Appending at list.size() places the blank after the last package, so 3 fetched
                // packages become 5 entries, with blanks at index 0 and 4.
                list.add(list.size(), new ServicePackage());
                adapter.addPackets(list);
            }

            @Override
            public void onError(int code, String message) {
                // Only errors with code 1 are logged, and every other error code is dropped
                // silently.
                if (code == 1)
                    ToastUtils.log(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, so it is restored when this fragment comes back to the
        // front.
        getActivity().setTitle(R.string.title_info_package_vas);
    }
}
