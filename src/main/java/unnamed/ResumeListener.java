package unnamed;

/**
 * Told by ResumeListenerFragment when its host resumes.
 */
public interface ResumeListener {
  void onResume();
}
