/*
 * Single-method callback through which an integer action code is handed to its implementer.
 */
package com.q4u.autodelete.listener;

public interface IFragmentCallback {
    public void onFragmentAction(int i);

}
