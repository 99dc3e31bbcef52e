/*
 * Groups the MVP roles for the chat screen. The Model fetches data and reports to a presenter, and
 * both View and Presenter take a success string or a failure message.
 */
package cn.daltedor.zfb_simulator.activity.chat;

/**
 * MVP
 */
public interface AChatContract {

    //    Model在M层通过OkHttp来下载数据来实现Callback回调，这里需要将Presenter传入，由Presenter来实现Callback。
    interface Model {
        /**
         * Takes the concrete presenter so the network callback can report straight to it.
         */
        void getPayIcon(AliChatPresenter presenter);
    }


    interface View {
        void onSuccess(String data);

        void onFailed(String m);
    }

    interface Presenter {
        void onSuccess(String data);

        void onFailed(String m);
    }
}
