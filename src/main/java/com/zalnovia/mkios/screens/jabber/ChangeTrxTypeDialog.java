/*
 * Lets the user switch a transaction record between the "All" and "Cluster" types, pick a cluster
 * ID, and submit the change through ChangeTrxTypePresenter. The static entry point first fetches
 * cluster IDs over the network, removes the all-clusters entry, and opens the dialog with the
 * record and the list stored in its arguments. onCreate builds the presenter from those arguments,
 * and onStart lets it fill the views. Radio changes and the submit button are passed to the
 * presenter as "All" or "Cluster" strings. The presenter calls back through the ChangeTrxTypeView
 * methods to set the radio group, spinner visibility, loader and toasts.
 */
package com.zalnovia.mkios.screens.jabber;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.domain.jabber.JBTrxData;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.jabber.GetClusterIDsRequest;
import com.zalnovia.mkios.screens.GeneralActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeTrxTypeDialog extends GeneralDialog implements ChangeTrxTypeView, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private static final String ARG_DATA = "ARG_DATA";
    private static final String ARG_CLUSTERS = "ARG_CLUSTERS";

    private RadioGroup mType;
    private View mClusterLayout;
    private Spinner mClusterIds;

    @Nullable
    private ChangeTrxTypePresenter mPresenter;

    /**
     * Loads the cluster list before the dialog exists, so the spinner is filled as soon as the
     * dialog opens. A loader is shown first, and success handling starts with the inherited
     * listener call. Failure is not overridden, so on failure no dialog opens and only the
     * listener's inherited handling runs.
     */
    public static void showDialog(@NotNull final GeneralActivity activity, @NotNull final JBTrxData data) {
        activity.showLoader(null);
        activity.getSpiceManager().execute(new GetClusterIDsRequest(activity), new SimpleRequestListener<ClusterId.List>(activity) {
            @Override
            public void onRequestSuccess(ClusterId.List result) {
                super.onRequestSuccess(result);
                // Drops the entry equal to ClusterId.getAllClusterID(), so the spinner lists only
                // specific clusters. The "All" case is chosen with the radio button instead.
                result.remove(ClusterId.getAllClusterID());
                showDialog(activity.getSupportFragmentManager(), data, result);
            }
        });
    }

    /**
     * Both values go into the fragment arguments as Serializable, so the framework can restore
     * them if it recreates the dialog. The fragment tag is the class name.
     */
    public static void showDialog(@NotNull FragmentManager fm, @NotNull JBTrxData data, @NotNull ClusterId.List clusters) {
        ChangeTrxTypeDialog dialog = new ChangeTrxTypeDialog();
        dialog.setArguments(new Bundle());
        dialog.getArguments().putSerializable(ARG_DATA, data);
        dialog.getArguments().putSerializable(ARG_CLUSTERS, clusters);
        dialog.show(fm, ChangeTrxTypeDialog.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JBTrxData data = null;
        ClusterId.List clusterIDs = null;
        if (getArguments() != null) {
            data = (JBTrxData) getArguments().getSerializable(ARG_DATA);
            clusterIDs = (ClusterId.List) getArguments().getSerializable(ARG_CLUSTERS);
        }

        // If either argument is missing, the dialog dismisses itself and mPresenter stays null.
        // That is why every later callback checks mPresenter for null.
        if (data != null && clusterIDs != null) {
            mPresenter = new ChangeTrxTypePresenter(getActivity(), this, getSpiceManager(), clusterIDs, data);
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_jb_change_trx_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mType = (RadioGroup) view.findViewById(R.id.rg_jb_change_type);
        mClusterIds = (Spinner) view.findViewById(R.id.sp_jb_change_cluster_id);
        mClusterLayout = view.findViewById(R.id.sp_jb_change_cluster_layout);
        view.findViewById(R.id.b_submit).setOnClickListener(this);
        mType.setOnCheckedChangeListener(this);
    }

    /**
     * Filling the views waits until onStart, when the views from onViewCreated exist. The
     * presenter runs its init only once, so a later onStart does not overwrite what the user has
     * already picked.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    /**
     * The presenter passes -1 only when the list is empty. In that case the spinner is left at its
     * default instead of being given an invalid position.
     */
    @Override
    public void setupClusterIDs(@NotNull ClusterId.List clusterIds, int selection) {
        mClusterIds.setAdapter(new SpinnerAdapter(getActivity(), clusterIds));
        if (selection >= 0) {
            mClusterIds.setSelection(selection);
        }
    }

    /**
     * Only "All", in any case, checks the all button. Every other value, including an unknown one,
     * checks the cluster button.
     */
    @Override
    public void showTrxType(@NotNull String type) {
        if ("All".equalsIgnoreCase(type)) {
            mType.check(R.id.rb_jb_change_all);
        } else {
            mType.check(R.id.rb_jb_change_cluster);
        }
    }

    @Override
    public void showClusters(boolean show) {
        mClusterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeScreen() {
        dismiss();
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            getGeneralActivity().showLoader(null, true);
        } else {
            getGeneralActivity().hideLoader();
        }
    }

    @Override
    public void showToast(@NotNull CharSequence message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }

    /**
     * When the spinner has nothing selected, for example with an empty list, an empty ID is sent;
     * the presenter rejects that for "Cluster". For "All" the presenter replaces whatever ID is
     * sent with ClusterId.ALL.
     */
    @Override
    public void onClick(View v) {
        if (mPresenter != null) {
            ClusterId clusterId = (ClusterId) mClusterIds.getSelectedItem();
            mPresenter.submit(mType.getCheckedRadioButtonId() == R.id.rb_jb_change_all ? "All" : "Cluster", clusterId == null ? "" : clusterId.getId());
        }
    }

    /**
     * Only toggles spinner visibility through the presenter. Nothing is sent to the server until
     * submit.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mPresenter != null) {
            if (checkedId == R.id.rb_jb_change_all) {
                mPresenter.onTypeSelected("All");
            } else {
                mPresenter.onTypeSelected("Cluster");
            }
        }
    }
}
