;; A stand-in for a Walker server's notify-api, as ../shared/walker-api.md describes it: it is not
;; Walker and delivers nothing. It answers the two calls of quadelor.core on 127.0.0.1, records each
;; delivery and prints it.
;;
;; As a script: clojure.main stubs/walker.clj PORT SERVICE...
;; From a test: (load-file "stubs/walker.clj"), then walker/start!, walker/deliveries, walker/stop!.
(ns walker
  (:require [cheshire.core :as json])
  (:import (com.sun.net.httpserver HttpExchange HttpHandler HttpServer)
           (java.net InetSocketAddress)))

(defn- respond [^HttpExchange exchange status body]
  (let [bytes (.getBytes (json/generate-string body) "UTF-8")]
    (.add (.getResponseHeaders exchange) "Content-Type" "application/json")
    (.sendResponseHeaders exchange status (alength bytes))
    (with-open [out (.getResponseBody exchange)]
      (.write out bytes))))

(defn- parse [text]
  (try (json/parse-string text true) (catch Exception _ nil)))

(defn- bad-request
  "Why the message request can't be taken, or nil when it can."
  [services request]
  (let [wanted (:services request)
        message (:message request)]
    (cond
      (not (map? request)) "the body is not a JSON object"
      (not (and (sequential? wanted) (seq wanted))) "services must be a non-empty list"
      (not-every? (set services) wanted) (str "unknown service among " (pr-str wanted))
      (not (and (string? message) (seq message))) "message is missing or empty")))

(defn- message! [state services exchange]
  (let [request (parse (slurp (.getRequestBody ^HttpExchange exchange) :encoding "UTF-8"))]
    (if-let [error (bad-request services request)]
      (respond exchange 400 {:error error})
      (let [{:keys [sender options message]} request
            delivered (vec (:services request))
            sent (for [service delivered]
                   {:service service :sender sender :options options :message message})
            {:keys [id]} (swap! state #(-> % (update :id inc) (update :deliveries into sent)))]
        (doseq [{:keys [service]} sent]
          (println (str service ": from " sender ", options " (json/generate-string options) ": " message)))
        (respond exchange 200 {:id id :delivered delivered})))))

(defn start!
  "Serves the notify-api with these service names on 127.0.0.1:port (0 takes a free port)."
  [port services]
  (let [state (atom {:id 0 :deliveries []})
        server (HttpServer/create (InetSocketAddress. "127.0.0.1" (int port)) 0)]
    (.createContext server "/"
      (reify HttpHandler
        (handle [_ exchange]
          (try
            (case [(.getRequestMethod exchange) (.getPath (.getRequestURI exchange))]
              ["GET" "/notify-api/services"] (respond exchange 200 services)
              ["POST" "/notify-api/message"] (message! state services exchange)
              (respond exchange 404 {:error "not found"}))
            (catch Throwable t
              (.printStackTrace t)
              (.close exchange))))))
    (.start server)
    {:server server
     :state state
     :url (str "http://127.0.0.1:" (.getPort (.getAddress server)))}))

(defn deliveries
  "Each delivery so far, oldest first: {:service :sender :options :message}."
  [stand-in]
  (:deliveries @(:state stand-in)))

(defn stop! [stand-in]
  (.stop ^HttpServer (:server stand-in) 0))

(when-let [[port & services] (seq *command-line-args*)]
  (let [stand-in (start! (Integer/parseInt port) (vec services))]
    (println "Walker stand-in listening on" (:url stand-in))
    @(promise)))
