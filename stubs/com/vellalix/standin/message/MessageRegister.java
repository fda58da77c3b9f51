// Stand-in registration of the message bundle with the router.
package com.vellalix.standin.message;

import com.zenderix.router.CmptRegisterBase;

public class MessageRegister extends CmptRegisterBase {

    public MessageRegister() {
        super("yjp://message/.*");
    }

    @Override
    public Class initService() {
        return MessageService.class;
    }
}
