/*
 * Implements TbsReaderView.ReaderCallback with an empty body, so every reader action is ignored.
 */
package flc.ast.activity;

import com.tencent.smtt.sdk.TbsReaderView;

/**
 * 啥都不做的回调.
 */
public final class NoOpReaderCallback implements TbsReaderView.ReaderCallback{
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }
}
