/*
 * Groups the listener interfaces through which ApiRequests hands back results. Each pairs
 * onSuccess with onError(status, message), except ErrorCallback, which has only onError.
 * ApiRequests passes status 0 after a transport failure and uses 1 for an answered reply without
 * data. ObjectCallback and ItemCallback have the same shape, as do MessageCallback and
 * StringCallback.
 */
package com.valvatia.icom.tvplay.api;

import com.valvatia.icom.tvplay.network.model.CustomerHistory;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.UserProfile;
import com.valvatia.icom.tvplay.network.response.SimpleResponse;

import java.util.ArrayList;

/**
 * Callback interface class
 */
public interface ApiCallbacks {

    interface ObjectCallback {
        void onSuccess(UserProfile result);
        void onError(int status, String message);
    }

    interface ListCallback {
        void onSuccess(ArrayList<ServicePackage> result);
        void onError(int status, String message);
    }

    interface ItemsCallback {
        void onSuccess(ArrayList<CustomerHistory> products);
        void onError(int status, String message);
    }

    interface IntegerCallback {
        /**
         * Receives the whole reply, not a number.
         */
        void onSuccess(SimpleResponse<UserProfile> result);
        void onError(int status, String message);
    }

    interface MessageCallback {
        void onSuccess(String message);
        void onError(int status, String message);
    }

    interface StringCallback {
        void onSuccess(String message);
        void onError(int status, String message);
    }


    interface ItemCallback {
        void onSuccess(UserProfile userProfile);
        void onError(int status, String message);
    }

    interface ErrorCallback {
        void onError(int status, String message);
    }

    interface StatusCallback {
        void onSuccess(int status);
        void onError(int status, String message);
    }
}
