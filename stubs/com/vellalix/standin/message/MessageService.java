// Stand-in for the message bundle's route interface.
package com.vellalix.standin.message;

import android.content.Context;

import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterInterface;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

@RouterInterface
public interface MessageService extends RouterService {

    /** Asks the backend for the unread message count: code 0 and the count, or the error code. */
    @RouterImp(impClass = MessageServiceImpl.class)
    @RouterType(RuleType.METHOD)
    void getMessageCount(RouterCallback<Integer> callback, @RouterParam("context") Context context);
}
