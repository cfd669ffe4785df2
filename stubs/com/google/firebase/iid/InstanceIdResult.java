// Stand-in for Firebase Instance ID's result: the app only checks that its task succeeded, then reads the token itself.
package com.google.firebase.iid;

public class InstanceIdResult {
}
