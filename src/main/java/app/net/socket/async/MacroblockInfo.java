/*
 * Exception carrying an integer error code on top of FormattedMessageException. The no-argument
 * constructor uses the code -2147467259, and getMessage returns the inherited message unchanged.
 */
package app.net.socket.async;

import net.jalvovia.auth.error.FormattedMessageException;

public class MacroblockInfo   extends FormattedMessageException  {

    public MacroblockInfo(){
        super(-2147467259);
    }
    public MacroblockInfo(int errorCode){
        super(errorCode);
    }
    public MacroblockInfo(int errorCode, String atomicInteger){
        super(errorCode,atomicInteger);
    }
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
