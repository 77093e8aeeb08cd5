/**
 * The line that a Tokenizer split last, until it is skipped.
 */
class Token {
}
