/*
 * A JeuQuestions game that asks riddles from the enigmes array.
 */
package com.valdatro.expression

/**
 * Riddles: pick the answer.
 */
class Quiz : JeuQuestions() {
    override val questions = R.array.enigmes
}
