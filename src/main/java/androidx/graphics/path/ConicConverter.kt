/*
 * Turns one conic segment into quadratic segments through a native call, then hands them out one
 * at a time. `convert` fills a shared float buffer, sets `quadCount` and resets `readIndex`, so it
 * must run before any `readQuad` call.
 */
package androidx.graphics.path

// Internal class that writes the conic buffer and allows to read quadratics
internal class ConicConverter {

    private var quads = FloatArray(8 * 16 + 2) // add 1 point

    var readIndex = 0
        private set
    var quadCount = 0
        private set

    internal fun convert(
        conics: FloatArray,
        weight: Float,
        tolerance: Float,
        indexStart: Int
    ) {
        quadCount = internalConicToQuadratics(conics, indexStart, quads, weight, tolerance)
        // Quads share endpoints, so n quads need n*4+2 floats; for example, 16 quads need 66. If
        // the buffer is too small, a larger one is allocated and the conversion is run again.
        val numFloats = quadCount * 4 + 2
        if (numFloats > quads.size) {
            quads = FloatArray(numFloats)
            quadCount = internalConicToQuadratics(conics, indexStart, quads, weight, tolerance)
        }
        readIndex = 0
    }

    internal fun readQuad(points: FloatArray, indexStart: Int): Boolean {
        if (readIndex < quadCount) {
            // Each quad starts four floats after the previous one but is read as six floats. Quad
            // 1 therefore reads floats 4 to 9, reusing the end point of quad 0 as its start.
            val pointIndex = readIndex * 4
            points[indexStart] = quads[pointIndex]
            points[indexStart + 1] = quads[pointIndex + 1]
            points[indexStart + 2] = quads[pointIndex + 2]
            points[indexStart + 3] = quads[pointIndex + 3]
            points[indexStart + 4] = quads[pointIndex + 4]
            points[indexStart + 5] = quads[pointIndex + 5]
            readIndex++
            return true
        }
        return false
    }

    private external fun internalConicToQuadratics(
        conics: FloatArray,
        indexStart: Int,
        quads: FloatArray,
        weight: Float,
        tolerance: Float
    ): Int
}
