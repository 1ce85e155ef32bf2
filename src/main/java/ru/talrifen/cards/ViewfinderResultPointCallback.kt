/*
 * ZXing callback that passes each possible result point found while decoding to the viewfinder
 * view.
 */
package ru.talrifen.cards

import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback
import ru.tinkoff.mcp.scan.qr.ViewfinderView

class ViewfinderResultPointCallback(private val viewfinderView: ViewfinderView) : ResultPointCallback {

    override fun foundPossibleResultPoint(point: ResultPoint) {
        viewfinderView.addPossibleResultPoint(point)
    }
}
