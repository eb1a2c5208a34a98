/*
 * Mutable pairing of a user with a company plus an active flag.
 */
package app.model.session;

import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSUser;

public final class UserCompanySession {

    public OSSUser user;
    public OSSCompany company;
    public boolean active;
}
