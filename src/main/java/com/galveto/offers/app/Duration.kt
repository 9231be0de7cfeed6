package com.galveto.offers.app

/**
 * Duration helper class to calculate the duration based on velocity.
 * <p>
 * You have: Fast, Normal and Slow
 */
enum class Duration

(// Props
        val duration: Int) {

    // Cases
    Fast(100), Normal(200), Slow(500);

    companion object {

        /**
         * Gets Duration from velocity.
         * @return Duration according to velocity
         */
        @JvmStatic
        fun fromVelocity(velocity: Int): Duration {


            // Negative velocity and anything up to 999 give Slow (500), 1000 to 4999 give Normal
            // (200), and 5000 and above give Fast (100).
            if (velocity < 1000)

                return Slow
            else if (velocity < 5000)
                return Normal
            else
                return Fast
        }
    }
}
