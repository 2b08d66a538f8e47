/*
 * Turns tutorial button presses into view actions: skip always finishes, next advances one page
 * until the last page and then finishes. The lifecycle hooks do nothing.
 */
package com.renrinix.renrinix.tutorial;

class TutorialPresenter {
	
	private TutorialView view;

	TutorialPresenter(TutorialView view) {
		this.view = view;
	}

	public void onCreate() {}

	public void onPause() {}

	public void onResume() {}

	public void onDestroy() {}

	public void onViewCreated() {}

	void skip() {
		view.finishTutorial();
	}
	
	void next() {
		int currentPage = view.getCurrentPage();
		// Example: page 1 moves to 2, and next on page 2 finishes; 2 is the last index of the
		// three pages.
		if (currentPage < 2) {
			view.setCurrentPage(++currentPage);
		}
		else {
			view.finishTutorial();
		}
	}
	
	/**
	 * View contract of {@link TutorialPresenter}
	 */
	public interface TutorialView {
		void finishTutorial();
		int getCurrentPage();

		void setCurrentPage(int page);
	}
}
