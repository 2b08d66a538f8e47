// Stand-in for Glide's RequestManagerTreeNode (com.bumptech.glide.manager.RequestManagerTreeNode, written
// com.b.a.e.l): a marker; n's tree node implements it with no members.
package com.b.a.e;

public interface l {
}
