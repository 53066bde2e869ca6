/*
 * Shows an event status page as a title and an HTML body in two TextViews. The model either
 * arrives through newInstance in the fragment arguments or, when those hold null, is fetched from
 * the server by getStatus. onCreateView must find both TextViews before setPage runs, because
 * setPage writes into them from either path. On a failed fetch the page keeps its inflated layout
 * and only the progress dialog is dismissed.
 */
package com.zenvifen.mgicc.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvifen.mgicc.R;
import com.zenvifen.mgicc.global.GlobalFunctions;
import com.zenvifen.mgicc.services.ServerResponseInterface;
import com.zenvifen.mgicc.services.ServicesMethodsManager;
import com.zenvifen.mgicc.services.model.EventStatusModel;

public class UpdateFragment extends Fragment {
    public static final String TAG = "UpdateFragment";
    public static final String TYPE = "type";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context context;
    private Activity activity;

    private EventStatusModel eventStatusModel;

    private TextView tv_title;
    private TextView tv_sub_title;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static UpdateFragment newInstance(EventStatusModel eventStatusModel) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putSerializable(TYPE, eventStatusModel);
        fragment.setArguments(args);
        return fragment;
    }

    public UpdateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.update_content, container, false);

        // The activity is also kept as the Context for the progress dialog and the service call
        // made by getStatus.
        activity = getActivity();
        context = getActivity();

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);

        // Reads the arguments set by newInstance; a fragment created through the empty constructor
        // alone has no arguments bundle to read.
        eventStatusModel = (EventStatusModel) getArguments().getSerializable(TYPE);

        // A model from the arguments is shown at once without a server call; a null model triggers
        // the fetch, which calls setPage itself when it succeeds.
        if (eventStatusModel != null) {
            setPage();
        } else {
            getStatus(context);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void getStatus(final Context context) {
        // From onCreateView this is always null, so a fresh model is built to carry the request
        // fields.
        if (eventStatusModel == null) {
            eventStatusModel = new EventStatusModel();
        }
        eventStatusModel.setSalt("YOUR_SALT_HERE");
        GlobalFunctions.showProgress(context, "Please wait..while loading..");
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getStatus(context, eventStatusModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object result) {
                Log.d(TAG, "onSuccess Response");
                // Only a result of type EventStatusModel replaces the model and renders the page;
                // any other result is logged and otherwise ignored.
                if (result instanceof EventStatusModel) {
                    eventStatusModel = (EventStatusModel) result;
                    GlobalFunctions.hideProgress();
                    setPage();
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "OnFailureFromServer################" + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
            }
        }, "List Sales");
    }

    /**
     * Needs tv_title and tv_sub_title already found and eventStatusModel set, which is why both
     * callers run only after onCreateView has looked up the views.
     */
    private void setPage() {
        tv_title.setText(eventStatusModel.getTitle());
        // On API 24 and later, the overload that takes a mode flag is used with legacy mode;
        // earlier versions only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_sub_title.setText(Html.fromHtml(eventStatusModel.getHtml_content(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_sub_title.setText(Html.fromHtml(eventStatusModel.getHtml_content()));
        }
    }

}
