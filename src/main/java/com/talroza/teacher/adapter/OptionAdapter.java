/*
 * Renders answer options as lettered rows styled by a parallel list of integer states, where
 * states entry i governs option i. notifyState swaps in a new state list and redraws. The states
 * list must hold at least as many entries as there are options.
 */
package com.talroza.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talroza.teacher.R;
import com.talroza.teacher.bean.Option;

import java.util.List;

public class OptionAdapter extends CommonAdapter<Option>{
    
    private List<Option> options;
    private List<Integer> states;
    private Context context;

    public OptionAdapter(Context context, List<Option> options,List<Integer> states) {
        super(context, R.layout.adapter_option_item, options);
        this.context=context;
        this.options=options; 
        this.states=states;
    }

    public void notifyState(List<Integer> datas){
        states=datas;
        notifyDataSetChanged();
    }
    
    @Override
    public void convert(ViewHolder holder, Option mybean, int position) {
        TextView indexLetter = holder.getView(R.id.txt_opt_index);
        TextView optionDesc=holder.getView(R.id.txt_opt_content);
        View mview=holder.getView(R.id.view_line);
        indexLetter.setText(String.valueOf(indexToLetter(position)));
        // The text comes from the options field at this position, which is the same list handed to
        // the base class.
        optionDesc.setText(options.get(position).getOption());        
        // The divider under the last option is hidden. Every other row shows it, which also
        // restores it on recycled rows.
        if(position==options.size()-1){
            mview.setVisibility(View.GONE);
        }else{
            mview.setVisibility(View.VISIBLE);
        }
        // State 0 uses the default colours, states 1 and 2 share the selected look, and state 3
        // uses the right-answer background with a pink letter. Any other value changes nothing, so
        // the row keeps whatever styling its recycled view last had.
        switch (states.get(position)) {
            case 0:
                indexLetter.setTextColor(context.getResources().getColor(R.color.textcolor1));
                indexLetter.setBackgroundResource(R.drawable.bg_letter_default);
                optionDesc.setTextColor(context.getResources().getColor(R.color.textcolor1));
                break;
            case 1:
                indexLetter.setBackgroundResource(R.drawable.bg_letter_select);
                indexLetter.setTextColor(context.getResources().getColor(R.color.white));
                optionDesc.setTextColor(context.getResources().getColor(R.color.pink));
                break;
            case 2:
                indexLetter.setBackgroundResource(R.drawable.bg_letter_select);
                indexLetter.setTextColor(context.getResources().getColor(R.color.white));
                optionDesc.setTextColor(context.getResources().getColor(R.color.pink));
                break;
            case 3:
                indexLetter.setBackgroundResource(R.drawable.bg_letter_right);
                indexLetter.setTextColor(context.getResources().getColor(R.color.pink));
                optionDesc.setTextColor(context.getResources().getColor(R.color.pink));
                break;
            default:
                break;
        }
    }

    /**
     * Offsets from character code 65, so index 0 gives 'A' and index 2 gives 'C'.
     */
    private char indexToLetter(int index){
        return (char)(65+index);
    }

}
