// Stand-in for Glide's RequestManagerTreeNode (com.bumptech.glide.manager.RequestManagerTreeNode): a marker; the
// tree node of SupportRequestManagerFragment implements it with no members.
package com.bumptech.glide.manager;

/**
 * Glide's interface declares getDescendants(); this one has no members.
 */
public interface RequestManagerTreeNode {
}
