// Stand-in for Firebase instance id (com.google.firebase.iid.InstanceIdResult): what getInstanceId() answers with.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
