/*
 * Callbacks for the profile screen: course refresh, its outcome, logout and session expiry.
 */
package com.raldevio.etips.View;

public interface PersonView {

    void UpdateCourse();
    void UpdateSuccess();
    void UpdateFail();
    void logout();
    void outdate();
}
