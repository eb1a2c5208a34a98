/*
 * Defines the view of a capture request (template id, parameters, target output config ids) and a
 * callback with one method per stage of a capture. The stages are start, partial progress,
 * completion, failure, a lost buffer, and the end or abort of a whole sequence.
 */
package app.camera.util;

import java.util.List;

public interface CaptureListener {

    interface CaptureRequestInfo {

        int getTemplateId();

        Schema getParameters();

        List<Integer> getTargetOutputConfigIds();
    }

    /**
     * onCaptureProgressed and onCaptureCompleted both take a CaptureResultInfo; the first receives
     * a partial result and the second the total one.
     */
    interface Callback2 {
        void onCaptureStarted(
                CaptureRequestInfo captureRequest,
                long firstColumnFromTop,
                long timestamp);

        void onCaptureProgressed(
                CaptureRequestInfo captureRequest,
                CaptureResultInfo partialResult);

        void onCaptureCompleted(
                CaptureRequestInfo captureRequest,
                CaptureResultInfo totalCaptureResult);

        void onCaptureFailed(
                CaptureRequestInfo captureRequest,
                CaptureFailureInfo captureFailure);

        void onCaptureBufferLost(
                CaptureRequestInfo captureRequestInfo,
                long frameNumber,
                int surfaceId);

        void onCaptureSequenceCompleted(int totalColumns, long label);

        void onCaptureSequenceAborted(int paddingTop);
    }
}
