/*
 * Netty inbound handler that reacts to IdleStateEvents. On reader idleness it asks the ImSession
 * to reconnect. It also creates a HeartbeatTimer for the same session, and cancel stops that
 * timer.
 */
package unnamed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * 与服务端心跳检测，监测网络自动重连
 */
public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    public ImSession reconnector;

    public HeartbeatTimer heartbeatTimer;

    public HeartbeatHandler(ImSession reconnector) {
        this.reconnector = reconnector;
        this.heartbeatTimer = new HeartbeatTimer(reconnector);
    }

    public void cancel() {
        if(this.heartbeatTimer != null){
            this.heartbeatTimer.cancel();
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Passing the event to super first lets later handlers in the pipeline see it too.
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            switch (state) {
                // Only reader idleness triggers a reconnect; writer and all-idle states are
                // ignored.
                case READER_IDLE:
                    AppLog.i("heartbeat report", "im 重连, 因为规定时间内没收到服务端心跳包响应");
                    reconnector.reConnect();
                    break;
                default:
                    break;
            }
        }
    }
}
