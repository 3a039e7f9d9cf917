package air.com.wuba.bangbang.common.view.fragment;

/**
 * 计划置顶中的帖子：同立即置顶的状态页
 */
public class PostTopStatePlanFragment extends PostTopStateImmediateFragment {
}
