package me.velneto.doctor.activity.fragment1;

import me.velneto.doctor.R;

class OnlineConsultEmojiListener implements com.vanniktech.emoji.b.c{
final OnlineConsultDetailActivity activity;
    OnlineConsultEmojiListener(OnlineConsultDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void a() {
        activity.browButton.setImageResource(R.drawable.emoji_people);
    }
}
