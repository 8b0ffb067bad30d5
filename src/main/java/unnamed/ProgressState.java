/*
 * Four progress states; reordering them changes each constant's ordinal().
 */
package unnamed;

enum ProgressState {
    Ready,
    NotReady,
    Done,
    Failed
}
