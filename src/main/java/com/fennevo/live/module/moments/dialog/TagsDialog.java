/*
 * Lists moment tags from TagsViewModel in a RecyclerView built in code, with no layout file. The
 * view model is registered as an observer of the dialog's lifecycle and refreshData is called when
 * the view is created; both observed events just redraw the whole list from model.getList().
 * Scrolling to the bottom of a non-empty list asks for more, and tapping a row hands that tag to
 * the hosting MomentsEditActivity and closes the dialog.
 */
package com.fennevo.live.module.moments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.module.moments.MomentsEditActivity;

/**
 * The moments tags to choose from (TagsViewModel): the first page loads when it opens, the next
 * one when the list is scrolled to its end; a tapped tag becomes the moment's tag.
 */
public class TagsDialog extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built with the app's factory and scoped to this dialog, so its list lives only as long
        // as the dialog does.
        TagsViewModel model = new ViewModelProvider(this, AppViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(TagsViewModel.class);
        getLifecycle().addObserver(model);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(48, 36, 48, 36);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView row = (TextView) holder.itemView;
                row.setText(getString(R.string.moments_tag_chosen, model.getList().get(position).getName()));
                row.setOnClickListener(v -> {
                    ((MomentsEditActivity) requireActivity()).setTag(model.getList().get(holder.getAdapterPosition()));
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return model.getList().size();
            }
        };
        list.setAdapter(adapter);
        model.showLoadingViewEvent.observe(this, loading -> adapter.notifyDataSetChanged());
        model.loadMoreFinished.observe(this, loaded -> adapter.notifyDataSetChanged());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom; the emptiness check keeps an
                // empty list, which cannot scroll either, from asking for more before the first
                // page arrives.
                if (!model.getList().isEmpty() && !view.canScrollVertically(1)) {
                    model.loadMore();
                }
            }
        });
        model.refreshData();
        return list;
    }
}
