/*
 * Shows the messages of one device serial in a RecyclerView. onCreateView builds an adapter over a
 * list the fragment owns, attaches an empty-state layout and fetches at once; later
 * notifyDataChange calls fetch again. Each successful response replaces the list's whole contents
 * before the adapter is told to redraw, so repeated refreshes do not duplicate rows.
 */
package com.ao.supermanager.ys.fg;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.ys.adp.YsMessageAdapter;
import com.ao.supermanager.ys.httpbean.YsMessage;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表页签：当前萤石锁的消息
 */
public class YsMessageListFragment extends YsBaseFragment {
    /**
     * Stays empty when the no-argument constructor is used, and the request is then sent with an
     * empty serial.
     */
    private String deviceSerial = "";
    private RecyclerView rv_message;
    private YsMessageAdapter ysMessageAdapter;
    /**
     * Final and only cleared and refilled, never reassigned, so it stays the same list object that
     * was handed to the adapter in onCreateView.
     */
    private final List<YsMessage> ysMessageList = new ArrayList<>();

    public YsMessageListFragment() {
        // Required empty public constructor
    }

    public YsMessageListFragment(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ys_message_list, container, false);
        rv_message = view.findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(mActivity));
        ysMessageAdapter = new YsMessageAdapter(R.layout.item_ys_message, ysMessageList);
        rv_message.setAdapter(ysMessageAdapter);
        ysMessageAdapter.setEmptyView(R.layout.ys_message_empty_layout, rv_message);
        getMessageList();
        return view;
    }

    @Override
    public void notifyDataChange() {
        // A non-null adapter shows onCreateView has already run; calls before that are skipped,
        // because onCreateView makes the first fetch itself.
        if (ysMessageAdapter != null) {
            getMessageList();
        }
    }

    /**
     * 获取萤石锁消息
     */
    private void getMessageList() {
        // The request carries the user, the family id read from preferences, and this tab's
        // serial, and uses request id 0.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", user_id);
        params.put("familyId", SpUtils.getFamilyId(mActivity));
        params.put("deviceSerial", deviceSerial);
        RequestUtils.noHttpNewPostString(0, AHttp.YS_GET_MESSAGE_LIST, params, new OnBaseResponseListener<String>(mActivity, new HttpInterceptorListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 body is parsed; other codes and onFailed leave the current rows
                // in place and show nothing.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getMessageList--->result" + result);
                    CResult cResult = AHttp.getYsMessageLists(result);
                    // A status other than 200 inside the body keeps the old rows and toasts the
                    // returned message.
                    if (cResult.getStatus() == 200) {
                        ysMessageList.clear();
                        ysMessageList.addAll(cResult.getYsMessageList());
                        ysMessageAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }));
    }
}
