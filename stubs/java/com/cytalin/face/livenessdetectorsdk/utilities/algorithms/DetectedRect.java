// Stand-in for the liveness SDK's detected-region type (com.cytalin.face.livenessdetectorsdk).
// The capture fragment on android.hardware.Camera detects no region and passes null.
package com.cytalin.face.livenessdetectorsdk.utilities.algorithms;

public class DetectedRect {
}
